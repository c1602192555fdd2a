package br.com.peldafen.bibliasagrada.almeida.model;

/**
 * Declares a subtype of Suggestion with no members of its own.
 */
public class Campaign extends Suggestion {
}
