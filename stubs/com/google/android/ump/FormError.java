// Stand-in for Google UMP's FormError: the consent code passes it as a type only.
package com.google.android.ump;

public final class FormError {
    private FormError() {}
}
