/*
 * Declares an empty public class with no fields or methods.
 */
package com.school.stjoseph.firebase;

public class FirebaseInstanceID {
}
