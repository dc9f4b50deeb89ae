/*
 * Holds one arbitrary object, fixed when the instance is constructed.
 */
package com.zenredex.dubai.app;

public class GeneralPrm {

    private Object prm = null;

    public GeneralPrm(Object prm) {
      this.prm = prm;
    }

}
