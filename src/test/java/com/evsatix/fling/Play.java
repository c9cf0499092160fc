package com.evsatix.fling;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command: runs the app as a user would, on a screen of -Dscreen=WxH, following the steps
 * of -Dsteps=FILE (wait MS, tap X Y, swipe X1 Y1 X2 Y2, key CODE, shot NAME, away MS, restart). With
 * -Ddata=DIR the app's files are copied from DIR before the launch and back after.
 * Not part of the plain test run.
 */
@RunWith(Play.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	/** Runs the one screen asked for with -Dscreen=WxH; each has its device qualifiers. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> test) throws InitializationError {
			super(test);
		}

		@Override
		protected List<FrameworkMethod> getChildren() {
			String name = Map.of("240x320", "buzz", "480x800", "arise", "480x854", "rachael").get(System.getProperty("screen", "480x800"));
			return super.getChildren().stream().filter(m -> m.getName().equals(name)).collect(Collectors.toList());
		}
	}

	@Test
	@Config(qualifiers = Harness.BUZZ)
	public void buzz() throws IOException {
		play(240, 320);
	}

	@Test
	@Config(qualifiers = Harness.ARISE)
	public void arise() throws IOException {
		play(480, 800);
	}

	@Test
	@Config(qualifiers = Harness.RACHAEL)
	public void rachael() throws IOException {
		play(480, 854);
	}

	private void play(int width, int height) throws IOException {
		List<String> steps = Files.readAllLines(new File(System.getProperty("steps")).toPath());
		String data = System.getProperty("data");
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		if (data != null)
			copy(new File(data), files);
		ShadowLog.stream = System.out;
		Harness h = Harness.launch(width, height);
		for (String line : steps) {
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#"))
				continue;
			System.out.println("step: " + line.trim());
			switch (w[0]) {
			case "wait": h.run(Long.parseLong(w[1])); break;
			case "tap": h.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
			case "swipe": h.swipe(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])); break;
			case "key": h.key(Integer.parseInt(w[1])); break;
			case "shot": h.shot(new File("target/play/" + w[1] + ".png")); break;
			case "away": h.away(Long.parseLong(w[1])); break;
			case "restart": h.finish(); h.start(); break;
			default: throw new IllegalArgumentException("unknown step: " + line);
			}
		}
		h.finish();
		if (data != null)
			copy(files, new File(data));
	}

	private static void copy(File from, File to) throws IOException {
		to.mkdirs();
		File[] list = from.listFiles();
		if (list == null)
			return;
		for (File f : list)
			if (f.isFile())
				Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
