/*
 * Counts down seconds against the system clock: start records the start time and length, and
 * updateTimer, called repeatedly, recomputes the seconds left and pushes them with a millisecond
 * part to every TimerUpdatableGov view. A given sound plays once per start when fewer than
 * soundLength seconds remain, and pause and resume shift the start so paused time is not counted.
 */
package com.melberen.pizza.game.logic;

import com.melberen.pizza.interfaces.TimerUpdatableGov;
import com.melberen.pizza.managers.SoundManager;

import it.valdatra.restartengine.GeObject;
import it.valdatra.restartengine.GeObjectView;

public class PizzaTimer extends GeObject {

	private long startAt;
	private long sExpire;
	private long timeLeft;
	private long current;
	private long timePause;
	private String sound;
	private int soundLength;
	private boolean soundStarted;

	public PizzaTimer() {
		super();
		this.timePause = -1;
		this.soundStarted = true;
	}

	public PizzaTimer(String sound, int soundLength) {
		super();
		this.sound = sound;
		this.soundLength = soundLength;
		this.timePause = -1;
		this.soundStarted = true;
	}

	public void start(long sExpire) {
		this.startAt = System.currentTimeMillis();
		this.timeLeft = sExpire;
		this.sExpire = sExpire;
		this.soundStarted = false;
	}

	public void updateTimer() {
		if (this.timePause == -1) {
			current = System.currentTimeMillis();
			long diff = current - startAt;
			// Whole seconds only: with 60 s and 2500 ms elapsed, 58 s are left and the views get
			// 999 - 500 = 499.
			timeLeft = sExpire - (diff / 1000);
			for (GeObjectView gov : getGovList()) {
				if (gov instanceof TimerUpdatableGov) {
					((TimerUpdatableGov) gov).updateTimer((timeLeft <= 0) ? 0
							: timeLeft, (timeLeft <= 0) ? 0 : 999 - (diff % 1000));
				}
			}
			if (sound != null && timeLeft > 0 && timeLeft < soundLength
					&& !soundStarted) {
				SoundManager.getInstance().playSound(sound, 1.0f);
				soundStarted = true;
			}
		}
	}

	public long getStartAt() {
		return startAt;
	}

	public long getsExpire() {
		return sExpire;
	}

	public boolean isRunning() {
		return timeLeft > 0;
	}

	public boolean isOver() {
		// False before the first start, since startAt is still 0.
		return timeLeft <= 0 && startAt != 0;
	}

	public void pause() {
		this.timePause = System.currentTimeMillis();
	}

	public void resume() {
		if (this.timePause != -1) {
			long timeStopped = System.currentTimeMillis() - timePause;
			// E.g. a 3000 ms pause moves the start 3000 ms later.
			this.startAt += timeStopped;
			this.timePause = -1;
		}

	}

	public long getTimeLeft() {
		return timeLeft;
	}
}
