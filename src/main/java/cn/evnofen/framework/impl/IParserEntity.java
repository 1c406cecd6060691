/*
 * Marker interface that extends IEntity and declares no members.
 */
package cn.evnofen.framework.impl;

public interface IParserEntity extends IEntity {

}
