/*
 * Builds a list of evaluation items through addEvaluation, creating it on the first add;
 * getEvaluations returns null when nothing has been added.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.EvaluteItem;
import adapter.AdapterItem;

import java.util.ArrayList;

public class OrderEvaluteResp implements AdapterItem {
    private ArrayList<EvaluteItem> evaluations;

    public void addEvaluation(EvaluteItem item) {
        if (evaluations == null) {
            evaluations = new ArrayList<EvaluteItem>();
        }
        evaluations.add(item);
    }

    public ArrayList<EvaluteItem> getEvaluations() {
        return evaluations;
    }
}
