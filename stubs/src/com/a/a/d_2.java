// Stands in for the JSON library's unchecked exception (bad JSON text).
package com.a.a;

public class d_2 extends RuntimeException {

    public d_2(String message, Throwable cause) {
        super(message, cause);
    }
}
