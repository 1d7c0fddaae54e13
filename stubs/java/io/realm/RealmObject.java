package io.realm;

/**
 * Stand-in for the Realm database (io.realm), which no registry here serves: the base class of
 * the app's stored models. The stand-in keeps models as plain objects, so it holds nothing.
 */
public abstract class RealmObject {
}
