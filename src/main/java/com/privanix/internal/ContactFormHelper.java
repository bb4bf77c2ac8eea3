/*
 * Package-private subclass of ContactFormHelperBase that adds no members.
 */
package com.privanix.internal;

class ContactFormHelper extends ContactFormHelperBase {
}
