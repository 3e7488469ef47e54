package com.telvito.birthdayplus.api.parser;

public class RelationResult {

    private java.util.List<com.telvito.birthdayplus.api.parser.Relation> relations;

    public java.util.List<com.telvito.birthdayplus.api.parser.Relation> getRelations() {
        return relations;
    }
}
