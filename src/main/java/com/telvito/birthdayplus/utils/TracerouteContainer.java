/*
 * Holds one traceroute result, a hostname, IP and time in milliseconds, as a Serializable value
 * whose toString prints them.
 */
package com.telvito.birthdayplus.utils;

import java.io.Serializable;

public class TracerouteContainer implements Serializable {
    private static final long serialVersionUID = 1034744411998219581L;
    private String hostname;
    private String ip;
    private float milliseconds;

    @Override
    public String toString() {
        // Puts each field on its own labeled line; a null hostname or ip prints as "null".
        return "Traceroute : " + "\nHostname : " + hostname + "\nip : " + ip + "\nMilliseconds : " + milliseconds;
    }
}
