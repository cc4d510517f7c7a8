/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.nornenix.BeansLib;

public class NpIpCreditcardGese {
}
