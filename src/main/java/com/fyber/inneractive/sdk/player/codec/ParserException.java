package com.fyber.inneractive.sdk.player.codec;

/** Thrown when parsed media data is malformed or unsupported. */
public class ParserException extends Exception {

  public ParserException(String message, Throwable cause) {
    super(message, cause);
  }
}
