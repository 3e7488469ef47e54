package com.telvito.birthdayplus.entity;

public class AccountInfo {

    private java.util.ArrayList<Binding> bindings;

    public java.util.ArrayList<Binding> getBindings() {
        return bindings;
    }

    public void addBinding(Binding binding) {
        if (bindings == null) {
            bindings = new java.util.ArrayList<>();
        }
        bindings.add(binding);
    }
}
