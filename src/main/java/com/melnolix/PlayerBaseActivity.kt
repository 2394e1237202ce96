/*
 * Declares an empty class with no members or supertype.
 */
package com.melnolix

class PlayerBaseActivity
