package jp.co.teltetia.drawgllogic;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch events handed from the UI thread to the screen's update on the GL thread. Each call of
 * getTouchEvents returns the events added since the call before.
 */
public class Input {
	public static class TouchEvent {
		// 0 = down, 1 = up, 2 = drag, 3 = cancel
		public int type;
		public float x, y;
	}

	private List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();
	private List<TouchEvent> touchEvents = new ArrayList<TouchEvent>();

	public synchronized void add(int type, float x, float y) {
		TouchEvent event = new TouchEvent();
		event.type = type;
		event.x = x;
		event.y = y;
		touchEventsBuffer.add(event);
	}

	public synchronized List<TouchEvent> getTouchEvents() {
		List<TouchEvent> tmp = touchEvents;
		touchEvents = touchEventsBuffer;
		touchEventsBuffer = tmp;
		touchEventsBuffer.clear();
		return touchEvents;
	}
}
