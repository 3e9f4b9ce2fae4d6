/*
 * Chooses the text for a rate-the-game prompt, an exit prompt and two harvest notifications from a
 * device language code, all inside the constructor. The code is tested by substring against pt,
 * es, ru, pl, th and de in that order. The first match fills all four fields, and any other code
 * falls back to English. The object holds no other state, so one instance per language is enough.
 */
package com.telrovan.mazraa;

public class Language {

	/**
	 * Each of these four fields is set on every constructor path, so none is left null once
	 * construction ends.
	 */
	String rate_game;
	String exit;
	String notif_plant;
	String notif_crop;
	
	public Language(String language){
		// A null language throws here because contains is called on it. MainActivity.setLanguage
		// repeats this same order of checks for its yes/no labels.
		if (language.contains("pt")) {
			//Portuges
			 rate_game = "Gostaria de classificar este jogo? Significaria muito para nós, que o desenvolveu!";
			 exit = "Gostaria de sair do jogo? Todo o progresso será salvo";
			 notif_plant = "Sua planta está pronta para ser colhida!!";
			 notif_crop = "Sua cultura está pronta para ser colhida!";
			
		} else if (language.contains("es")) {
			//Spanish
			 rate_game = "¿Desea puntuar este juego? Significaría mucho para nosotros que lo desarrolló?";
			 exit = "¿Quieres salir del juego? Se guardarán todos los avances";
			 notif_plant = "Su planta está lista para ser cosechada!";
			 notif_crop = "Su cultivo está listo para ser cosechado!";
		} else if (language.contains("ru")) {
			//Russian
			 rate_game = "Оценить игру? Ваша оценка очень важна для нас!";
			 exit = "Выйти из игры? Прогресс будет сохранен.";
			 notif_plant = "Ваш завод готов быть собраны!";
			 notif_crop = "Ваш урожай готов быть собраны!";
			
		} else if (language.contains("pl")) {
			//Polish
			 rate_game = "Chcesz ocenić tę grę? Oznaczałoby to dużo dla nas, którzy rozwiniętych to!";
			 exit = "Czy chcesz wyjść z gry? Wszystkie postępy będą zapisywane";
			 notif_plant = "Twój zakład jest gotowy do zebranych!";
			 notif_crop = "Twoja upraw jest gotowe do zbioru!";
			
		} else if (language.contains("th")) {
			//Thai
			 rate_game = "คุณต้องการให้คะแนนเกมนี้หรือไม่ มันจะหมายถึงจำนวนมากมาให้เราที่พัฒนามัน";
			 exit = "คุณต้องการที่จะออกจากเกมหรือไม่ ความคืบหน้าทั้งหมดจะถูกบันทึกไว้";
			 notif_plant = "โรงงานของคุณคือพร้อมที่จะเก็บเกี่ยว";
			 notif_crop = "การเพาะปลูกของคุณคือพร้อมที่จะเก็บเกี่ยว";
			
		}  else if (language.contains("de")) {
			 // German
			 rate_game = "Möchten Sie dieses Spiel zu bewerten? Es wäre viel für uns bedeuten, die es entwickelt!";
			 exit = "Möchten Sie das Spiel verlassen möchten? Alle Fortschritte werden gespeichert,";
			 notif_plant = "Ihre Anlage ist bereit, geerntet werden!";
			 notif_crop = "Ihre Ernte ist bereit, geerntet werden!";
		} else {
			//English
			 rate_game = "Would you like to rate this game? It would mean alot to us who developed it!";
			 exit = "Would you like to exit the game? All progress will be saved";
			 notif_plant = "Your plant is ready to be harvested!";
			 notif_crop = "Your crop is ready to be harvested!";
		}
	}
}
