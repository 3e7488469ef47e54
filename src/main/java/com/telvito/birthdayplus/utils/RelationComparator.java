/*
 * Orders Person objects so that names containing higher-ranked kinship or social terms come first.
 * buildGroups lists the term groups in rank order, and assignWeights gives the group at index i
 * the weight groups.size() - i. compare finds each name's first matching group and sorts by
 * descending weight. Names with no matching term weigh 0 and sort last, and equal weights compare
 * as equal.
 */
package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 亲友关系排序
 *
 */

public class RelationComparator implements Comparator<Person> {
// 0 - 包含家庭称谓  1 - 另含经理与昵称前缀，超过5个字的名字不参与排序
    private int mode = 0;

    private String[] fatherTerms = {"爸", "爹", "老豆"};

    private String[] motherTerms = {"妈"};

    private String[] husbandTerms = {"老公"};

    private String[] wifeTerms = {"老婆", "媳妇"};

    private String[] sonTerms = {"儿子", "仔"};

    private String[] daughterTerms = {"女儿", "女"};

    private String[] grandfatherTerms = {"爷"};

    private String[] grandmotherTerms = {"奶"};

    private String[] maleTerms = {"公"};

    private String[] spouseTerms = {"婆", "姥"};

    private String[] elderBrotherTerms = {"哥"};

    private String[] elderSisterTerms = {"姐"};

    private String[] youngerBrotherTerms = {"弟"};

    private String[] youngerSisterTerms = {"妹"};

    private String[] grandchildTerms = {"孙"};

    private String[] endearmentTerms = {"宝贝", "爱", "亲"};

    private String[] auntTerms = {"姨"};

    private String[] uncleElderTerms = {"伯"};

    private String[] uncleYoungerTerms = {"叔"};

    private String[] marryTerms = {"婶"};

    private String[] auxTerms = {"舅"};

    private String[] fatherSisterTerms = {"姑"};

    private String[] clientTerms = {"客", "户"};

    private String[] teacherTerms = {"师", "长"};

    private String[] managerTerms = {"经理"};

    private String[] nicknamePrefixTerms = {"小", "大", "阿", "啊"};

    /**
     * Keyed by the arrays themselves. Arrays use identity equals and hashCode, so lookups work
     * only with the same instances that findGroup returns.
     */
    private HashMap<String[], Integer> weights;

    private ArrayList<String[]> groups;

    public RelationComparator(){
        groups = new ArrayList<>();
        if(weights == null) weights = new HashMap<>();
        buildGroups();
        assignWeights();
    }

    /**
     * Mode 0 puts eleven family groups ahead of the thirteen shared ones, 24 groups in all. Mode 1
     * drops the family groups and appends manager and nickname prefixes, 15 in all.
     */
    private void buildGroups(){
        if(mode == 0){
            groups.add(fatherTerms);
            groups.add(motherTerms);
            groups.add(husbandTerms);
            groups.add(wifeTerms);
            groups.add(sonTerms);
            groups.add(daughterTerms);
            groups.add(grandfatherTerms);
            groups.add(grandmotherTerms);
            groups.add(maleTerms);
            groups.add(spouseTerms);
            groups.add(grandchildTerms);
        }
        groups.add(elderBrotherTerms);
        groups.add(elderSisterTerms);
        groups.add(youngerBrotherTerms);
        groups.add(youngerSisterTerms);
        groups.add(endearmentTerms);
        groups.add(auntTerms);
        groups.add(uncleElderTerms);
        groups.add(uncleYoungerTerms);
        groups.add(marryTerms);
        groups.add(auxTerms);
        groups.add(fatherSisterTerms);
        groups.add(clientTerms);
        groups.add(teacherTerms);
        if(mode == 1) {
            groups.add(managerTerms);
            groups.add(nicknamePrefixTerms);
        }
    }

    @Override
    public int compare(Person p1, Person p2) {
        String[] group1 = findGroup(p1.getName());
        String[] group2 = findGroup(p2.getName());
        int w1 = 0, w2 = 0;
        // In mode 1, a name longer than five characters weighs 0 whatever it contains.
        if((mode != 1 || p1.getName().length() <= 5) && weights.get(group1) != null) w1 = weights.get(group1);
        if((mode != 1 || p2.getName().length() <= 5) && weights.get(group2) != null) w2 = weights.get(group2);

        // A higher weight sorts first. In mode 0, 爸爸 matches the father group (weight 24) and 大哥
        // the elder-brother group (index 11, weight 13). compare(大哥, 爸爸) therefore returns 24 - 13
        // = 11, and 爸爸 goes ahead.
        return w2 - w1;
    }

    /**
     * Groups are tried in rank order, and the first term found anywhere in the name wins. For
     * example, 老公 lands in the husband group before the single-character 公 group is tried. Returns
     * null when nothing matches, and a null name throws.
     */
    public String[] findGroup(String name){
        for(String[] group : groups){
            for(String term : group){
                if(name.contains(term)){
                    return group;
                }
            }
        }
        return null;
    }

    public void assignWeights(){
        for(int i = 0; i < groups.size(); i++){
            String[] group = groups.get(i);
            weights.put(group, groups.size() - i);
        }
    }

    /**
     * mode must be set before buildGroups, which reads it. Modes other than 0 and 1 get only the
     * 13 shared groups.
     */
    public RelationComparator(int mode){
        this.mode = mode;
        groups = new ArrayList<>();
        if(weights == null) weights = new HashMap<>();
        buildGroups();
        assignWeights();
    }
}
