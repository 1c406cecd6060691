package cn.evnofen.framework.impl;

/**
 * 结构接口，不需要实现
 */
public interface IEntity {
}
