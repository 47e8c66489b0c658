/*
 * Pairs a feature name with its value; both are set once in the constructor and, with no setters,
 * are only read afterwards through the two getters.
 */
package com.sollano.mm;

/**
 * One description row: a feature name beside its value.
 */
public class MovieDescriptionModel {

    private String featureName;
    private String featureValue;

    public MovieDescriptionModel(String featureName, String featureValue) {
        this.featureName = featureName;
        this.featureValue = featureValue;
    }

    public String getFeatureName() {
        return featureName;
    }

    public String getFeatureValue() {
        return featureValue;
    }
}
