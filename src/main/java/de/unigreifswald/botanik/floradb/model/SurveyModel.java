package de.unigreifswald.botanik.floradb.model;

/**
 * FloraDB's surveys; the portal's navigation only hands it on.
 */
public interface SurveyModel {
}
