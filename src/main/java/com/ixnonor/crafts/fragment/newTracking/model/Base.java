package com.ixnonor.crafts.fragment.newTracking.model;

import json.JsonKey;

import equality.ObjectEquality;

import proguard.annotation.Keep;

import unnamed.Home;

/**
 * JSON model holding a format version and a Home. Two instances are equal only when both the
 * version and the home match, with the home compared null-tolerantly.
 */
@Keep
public final class Base {
    @JsonKey("version")
    private int version;
    @JsonKey("home")
    private Home home;

    public final Home getHome() {
        return home;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof Base)) {
            return false;
        } else {
            Base base = (Base) object;
            if (this.version != base.version) {
                return false;
            } else if (!ObjectEquality.areEqual(this.home, base.home)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Combines the two fields with the usual multiplier 31. For example, version 2 gives 62 plus
     * the home's hash, or plus 0 when there is no home (equals accepts a null home).
     */
    public int hashCode() {
        return (this.version * 31) + (this.home == null ? 0 : this.home.hashCode());
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Base(version=");
        stringBuilder.append(this.version);
        stringBuilder.append(", home=");
        stringBuilder.append(this.home);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
