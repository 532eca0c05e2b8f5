/*
 * Stand-in for the Lelink casting SDK's LelinkServiceInfo (com.hpplay, not served): a casting receiver
 * found on the network. Casting finds no device here, so none is ever made; the class is what the
 * device lists are typed with.
 */
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {

    private String name;
    private String types;

    public String getName() {
        return name;
    }

    public String getTypes() {
        return types;
    }
}
