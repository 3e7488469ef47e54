/*
 * Turns numeric relation codes 11 to 27 into relation labels. initLabels fills two maps, giving
 * each code a male and a female variant. Lookups pick the variant by gender, where 0 selects the
 * female text. Codes outside the maps give an empty string.
 */
package app.data;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AppUtils2;

import java.util.ArrayList;
import java.util.HashMap;

public class RelationLabels {
    private HashMap<Integer, String> maleLabels;
    private HashMap<Integer, String> femaleLabels;

    public RelationLabels() {
        maleLabels = new HashMap<Integer, String>();
        femaleLabels = new HashMap<Integer, String>();
        ArrayList<String> niceStrings = new ArrayList<String>();
        ArrayList<String> normalStrings = new ArrayList<String>();
        initLabels();
    }

    public String getRelationLabel(int relation, int userSex, int personSex) {
        // Code 15 is chosen by the user's gender, not the person's: a user with gender 0 gets the
        // female label whatever the person is. Other known codes use the person's gender, so 13
        // with person gender 0 gives the female entry.
        if (relation == 15) {
            return userSex == 0 ? femaleLabels.get(relation) : maleLabels.get(relation);
        } else if (maleLabels.containsKey(relation)) {
            return personSex == 0 ? femaleLabels.get(relation) : maleLabels.get(relation);
        } else {
            return "";
        }
    }

    public String getRelationLabelFor(int relation, Person person) {
        // Fetches the user's gender through AppUtils2 on every call, while the person argument
        // supplies the second gender.
        return getRelationLabel(relation, AppUtils2.getUserPerson(MyApplication.getInstance().getApplicationContext()).getGender(), person.getGender());
    }

    public boolean hasRelationLabel(int nature) {
        // Both maps receive the same keys in initLabels, so checking maleLabels alone covers both.
        return maleLabels.containsKey(nature);
    }

    /**
     * Codes 18 to 27 store identical text in both maps, so gender changes the result only for
     * codes 11 to 17.
     */
    public void initLabels() {

        maleLabels.put(11, "老公");
        femaleLabels.put(11, "老婆");

        maleLabels.put(12, "男友");
        femaleLabels.put(12, "女友");

        maleLabels.put(13, "父亲");
        femaleLabels.put(13, "母亲");

        maleLabels.put(14, "儿子");
        femaleLabels.put(14, "女儿");

        maleLabels.put(15, "死党");
        femaleLabels.put(15, "闺蜜");

        maleLabels.put(16, "哥哥");
        femaleLabels.put(16, "姐姐");

        maleLabels.put(17, "弟弟");
        femaleLabels.put(17, "妹妹");

        maleLabels.put(18, "朋友");
        femaleLabels.put(18, "朋友");

        maleLabels.put(19, "同学");
        femaleLabels.put(19, "同学");

        maleLabels.put(20, "老师");
        femaleLabels.put(20, "老师");

        maleLabels.put(21, "长辈");
        femaleLabels.put(21, "长辈");

        maleLabels.put(22, "领导");
        femaleLabels.put(22, "领导");

        maleLabels.put(23, "客户");
        femaleLabels.put(23, "客户");

        maleLabels.put(24, "同事");
        femaleLabels.put(24, "同事");

        maleLabels.put(25, "同辈");
        femaleLabels.put(25, "同辈");

        maleLabels.put(26, "晚辈");
        femaleLabels.put(26, "晚辈");

        maleLabels.put(27, "宠物");
        femaleLabels.put(27, "宠物");

    }

}
