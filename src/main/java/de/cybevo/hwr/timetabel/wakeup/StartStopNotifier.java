/*
 * Declares a class whose only member is an empty constructor, holding no state.
 */
package de.cybevo.hwr.timetabel.wakeup;

public class StartStopNotifier
{
	public StartStopNotifier()
	{
	}
}
