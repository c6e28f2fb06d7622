/*
 * Declares a package-private class with no fields, methods or constructors.
 */
package com.ixlenor.cd.xgmjonly;

class EmptyHolder {
}
