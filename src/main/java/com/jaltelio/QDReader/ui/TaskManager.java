package com.jaltelio.QDReader.ui;

import java.util.HashMap;

/**
 * A lazily created singleton that owns a task map, which clear() empties.
 */
public final class TaskManager
{
	private static TaskManager instance;

	public static TaskManager getInstance()
	{
		// The first call creates the instance, and every later call returns that same object.
		if(instance ==   null)
			instance = new TaskManager();
		return instance;
	}

	private HashMap tasks;

	private TaskManager()
	{
		tasks = new HashMap();
	}

	public final void clear()
	{
		tasks.clear();
	}
}
