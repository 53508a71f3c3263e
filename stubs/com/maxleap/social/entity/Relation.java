// Stand-in for the social SDK (com.maxleap.social.entity): a relation between two users; the app
// only tells whether there is one.
package com.maxleap.social.entity;

public class Relation {
}
