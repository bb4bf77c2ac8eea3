package com.privanix.internal;

/**
 * Base of ContactFormHelper; no members of it are used.
 */
class ContactFormHelperBase {
}
