/*
 * Declares an unchecked exception type with only the implicit no-argument constructor.
 */
package br.com.peldafen.bibliasagrada.almeida.ads;

public class AdConfigException extends RuntimeException {
}
