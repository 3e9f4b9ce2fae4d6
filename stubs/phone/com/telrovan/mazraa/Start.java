// The start (README): runs the game on the phone stand-in, plays the steps of a script file
// (-Dscript=FILE, by default start.txt) and after each step prints the farm's state and what the
// phone shows beyond the GL surface. Surefire runs it only when asked with -Dtest=Start.
package com.telrovan.mazraa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void play() throws Exception {
        Phone phone = new Phone();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script", "start.txt")))) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#"))
                continue;
            float[] n = new float[words.length - 1];
            for (int i = 1; i < words.length; i++)
                n[i - 1] = Float.parseFloat(words[i]);
            switch (words[0]) {
                case "intro": phone.intro(); break;
                case "tap": phone.tap(n[0], n[1]); break;
                case "drag": phone.drag(n[0], n[1], n[2], n[3], 20); break;
                case "pinch": phone.pinch(n[0], n[1]); break;
                case "seconds": phone.seconds(n[0]); break;
                case "back": phone.back(); break;
                case "yes": phone.answer(true); break;
                case "no": phone.answer(false); break;
                case "away": phone.background(); Phone.away((long) n[0]); phone.foreground(); break;
                default: throw new IllegalArgumentException("unknown step: " + line);
            }
            RenderGame farm = phone.game.renderGame;
            System.out.println(String.format(Locale.ROOT, "> %-16s %s, coins %d, level %d, experience %.0f/%.0f, camera %.0f,%.0f zoom %.2f, tiles %d",
                    line.trim(), farm.intro ? "intro" : "farm", farm.coins, farm.level + 1, farm.experience, farm.targetExperience,
                    farm.cam.position.x, farm.cam.position.y, farm.cam.zoom, farm.tiles.size));
            for (String shown : phone.shown())
                System.out.println("  the phone shows " + shown);
        }
    }
}
