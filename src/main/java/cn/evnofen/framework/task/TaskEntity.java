package cn.evnofen.framework.task;

import cn.evnofen.framework.entity.FileEntity;

/**
 * One queued task: its action (also its key in the queue), type and level, what it loads, who
 * listens, what goes in and what came out, and its state (1 finished, 2 running, 4 failed,
 * 6 cancelled).
 */
public class TaskEntity {

	private String action;
	private int type;
	private int level;
	private int state;
	private FileEntity fileEntity;
	private ITaskListener taskListener;
	private Object inEntity;
	private Object outEntity;
	private Object backgroundListener;

	public TaskEntity(String action, int type, int level) {
		this.action = action;
		this.type = type;
		this.level = level;
	}

	public String getAction() {
		return action;
	}

	public int getType() {
		return type;
	}

	public int getLevel() {
		return level;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public FileEntity getFileEntity() {
		return fileEntity;
	}

	public void setFileEntity(FileEntity fileEntity) {
		this.fileEntity = fileEntity;
	}

	public ITaskListener getTaskListener() {
		return taskListener;
	}

	public void setTaskListener(ITaskListener taskListener) {
		this.taskListener = taskListener;
	}

	public Object getInEntity() {
		return inEntity;
	}

	public void setInEntity(Object inEntity) {
		this.inEntity = inEntity;
	}

	public Object getOutEntity() {
		return outEntity;
	}

	public void setOutEntity(Object outEntity) {
		this.outEntity = outEntity;
	}

	public Object getBackgroundListener() {
		return backgroundListener;
	}

	public void setBackgroundListener(Object backgroundListener) {
		this.backgroundListener = backgroundListener;
	}
}
