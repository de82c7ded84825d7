package com.ralbevan.a;

/** Marks the pay SDK's public types. */
public @interface Api {
}
