/*
 * Adds no members to Serializable; implementing it only marks a type as serializable.
 */
package cn.mivabex.higo.app;

import java.io.Serializable;

public interface HiGoSerializable extends Serializable {

}
