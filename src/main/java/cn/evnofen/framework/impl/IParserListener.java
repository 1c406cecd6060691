/*
 * Declares a background parse callback that receives raw bytes, an entity and a cancel check.
 */
package cn.evnofen.framework.impl;

public interface IParserListener {
	public Object runParserInBackground(String intent, byte[] bytes,
			Object entity, ICancelListener cancel);
}
