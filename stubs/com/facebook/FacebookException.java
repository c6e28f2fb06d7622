// Stand-in for the Facebook SDK's exception (a sign-in/share service, not served whole here).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
