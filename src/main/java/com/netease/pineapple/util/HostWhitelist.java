/*
 * Decides whether a host is on the whitelist. A host passes when the custom list is non-empty and
 * contains it; otherwise it must appear in the fixed default list, which the static initializer
 * fills once when the class loads. The enabled flag is exposed separately through isEnabled.
 */
package com.netease.pineapple.util;

import java.util.ArrayList;
import java.util.List;

public class HostWhitelist {
    public static final List<String> defaultHosts = new ArrayList<String>();

    private static List<String> customHosts = new ArrayList<String>();

    private static boolean enabled = false;

    private static boolean loaded = false;

    static {
        defaultHosts.add("svc01.example");
        defaultHosts.add("svc02.example");
        defaultHosts.add("svc03.example");
        defaultHosts.add("svc04.example");
        defaultHosts.add("svc05.example");
        defaultHosts.add("svc06.example");
        defaultHosts.add("svc07.example");
        defaultHosts.add("svc08.example");
        defaultHosts.add("svc09.example");
        defaultHosts.add("svc10.example");
    }

    public static boolean isEnabled() {
        return enabled;
    }


    /**
     * A non-empty custom list replaces the defaults rather than adding to them. For example, with
     * a custom list of ["a"], "svc01.example" is rejected. Matching uses exact, case-sensitive
     * equals.
     */
    public static boolean isAllowed(String host) {
        if (customHosts != null && customHosts.size() > 0) {
            return customHosts.contains(host);
        } else {
            return defaultHosts.contains(host);
        }
    }

}
