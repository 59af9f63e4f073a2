/*
 * Stand-in for the older pen SDK's stroke object (com.samsung.samm.common.SObjectStroke), which is
 * not in the tree. spensdk's SObjectUpdateListener only names the type; no member of it is called.
 */
package com.samsung.samm.common;

public class SObjectStroke extends SObject {
}
