// Stand-in for Realm Java 2.x: the annotation io.realm.annotations.Index.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an indexed field. The stand-in store keeps no indexes, so it has no effect. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Index {
}
