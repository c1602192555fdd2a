package br.com.vallerio.models;

/**
 * Common type of the places this package holds.
 */
public interface GooglePlaceBase {

}
