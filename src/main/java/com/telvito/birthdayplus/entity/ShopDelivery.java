package com.telvito.birthdayplus.entity;

import java.io.Serializable;

/**
 * A shop's delivery choices: the shipping and the pickup method, each with its list of items
 * (ChooseDeliveryActivity shows a panel only when its list is not empty).
 */
public class ShopDelivery implements Serializable {

    private Options options;

    public Options getOptions() {
        return options;
    }

    public static class Options implements Serializable {
        private Method shipping;
        private Method pickup;

        public Method getShipping() {
            return shipping;
        }

        public Method getPickup() {
            return pickup;
        }
    }

    public static class Method implements Serializable {
        private java.util.List<Object> items;

        public java.util.List<Object> getItems() {
            return items;
        }
    }
}
