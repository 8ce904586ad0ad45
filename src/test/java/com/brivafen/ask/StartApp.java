/*
 * Runs the app interactively. It launches, lets 1.5 s pass for the first screen change, then reads
 * commands line by line from standard input until input ends or no activity is left. After each
 * handled command a further 300 ms passes before the screen is printed and saved. Unknown words
 * are skipped without a screen.
 */
package com.brivafen.ask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start (README): runs the app in its host, Robolectric, with the server stand-in answering.
 * Each screen is printed (activity and texts) and drawn to target/screens/. Lines on standard
 * input act as the user: "tap <text or id>", "press <text or id>" (held 2 s), "type <id> <text>",
 * "swipe", "back", "wait <ms>".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	int shots;

	@Test
	public void start() throws Exception {
		Host host = new Host();
		host.launch();
		show(host);
		host.run(1500);
		show(host);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			// A limit of three parts keeps type's text whole with its spaces. tap and press
			// instead take the rest of the line, so "tap 发 送" taps "发 送".
			String[] words = line.trim().split(" ", 3);
			System.out.println("> " + line.trim());
			try {
				switch (words[0]) {
				case "tap":
					host.tap(line.trim().substring(4));
					break;
				case "press":
					host.press(line.trim().substring(6));
					break;
				case "type":
					host.type(words[1], words.length > 2 ? words[2] : "");
					break;
				case "swipe":
					host.swipe();
					break;
				case "back":
					host.back();
					break;
				case "wait":
					host.run(Long.parseLong(words[1]));
					break;
				default:
					continue;
				}
				host.run(300);
			} catch (IllegalArgumentException e) {
				System.out.println(e.getMessage());
			}
			if (host.current() == null) {
				break;
			}
			show(host);
		}
		if (host.current() == null) {
			System.out.println("The app has exited.");
		}
		host.close();
	}

	void show(Host host) throws Exception {
		// Shots are numbered from 01 so the file names sort in order, as in 03-IndexActivity;
		// current() must not be null here, which the loop checks first.
		String name = String.format("%02d-%s", ++shots, host.current().getClass().getSimpleName());
		System.out.println(host.describe() + "\n  (" + host.png(name) + ")");
	}
}
