package com.syrinix.mlys;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Custom permission name as declared in the app manifest.
         */
        public static final String mlys="getui.permission.GetuiService.com.syrinix.mlys";
    }
}
