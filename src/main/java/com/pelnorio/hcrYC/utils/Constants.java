/*
 * Holds two string constants, a lowercase and an uppercase domain key.
 */
package com.pelnorio.hcrYC.utils;

public interface Constants {

    String LOCAL_DOMAIN = "domain";

    String DOMAIN = "DOMAIN";

}
