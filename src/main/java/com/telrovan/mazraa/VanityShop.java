/*
 * A paged shop screen for decorative items, driven entirely through shared RenderGame state. load
 * fades the shop in and hides the GUI. update reads RenderGame's tap flag and coordinates to close
 * the shop, flip pages or pick one of four slots. purchaseItem checks coins and level, then puts
 * RenderGame into placement mode and closes into the build view. draw renders the panel scaled by
 * the shop fade alpha and adds item details once it is fully shown.
 */
package com.telrovan.mazraa;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;

public class VanityShop {
	RenderGame renderGame;
	AssetLoader assets;
	SpriteBatch batch;

	public int shopPage;
	/**
	 * Hit areas in the same screen coordinates as renderGame.x and renderGame.y; the four
	 * shop0..shop3 circles are the slots of the current page.
	 */
	Circle shopCloseCirc = new Circle(689, 366, 40);
	Circle shopNextCirc = new Circle(644, 117, 50);
	Circle shopPrevCirc = new Circle(167, 117, 50);
	Circle shop0Circ = new Circle(228, 254, 40);
	Circle shop1Circ = new Circle(357, 254, 40);
	Circle shop2Circ = new Circle(482, 254, 40);
	Circle shop3Circ = new Circle(616, 254, 40);

	protected static final int VANITY_MADE = 52;
	/**
	 * Indexed by item number; an item can be bought once renderGame.level reaches this value, and
	 * drawItemLocked shows it plus one.
	 */
	protected static final int[] UNLOCK_LEVEL = { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10, 10,
			11, 11, 12, 12, 13, 13, 14, 14, 15, 15, 16, 16, 17, 17, 18, 18, 19, 19, 20, 20, 21, 5, 14, 11, 23, 23, 24, 24, 25, 25, 26,
			26, 27, 27, 28, 28, 29, 29, 30, 30 };
	/**
	 * Coin price per item number, read both for the purchase check and for the label under each
	 * slot.
	 */
	protected static final int[] VANITY_COST = { 250, 50, 50, 200, 50, 50, 50, 50, 50, 50, 50, 50, 350, 700, 500, 350, 300, 400, 350,
			450, 300, 950, 2000, 350, 350, 950, 200, 400, 2500, 700, 350, 900, 550, 650, 850, 500, 400, 700, 2000, 600, 550, 450, 400,
			600, 600, 450, 5000, 4500, 3000, 150, 400, 450, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50,
			50, 50, 50, 50, 50, 50, 50, 50, 50, 50 };

	boolean active;

	public VanityShop(RenderGame renderGame) {
		this.renderGame = renderGame;
		assets = renderGame.assets;
		batch = renderGame.batch;
	}

	/**
	 * The building flag picks which layer fades back in. True means the build layer, used after a
	 * purchase; false means the normal GUI.
	 */
	public void close(boolean building) {
		renderGame.targetAlpha[RenderGame.A_SHOP] = 0;
		if (!building) {
			renderGame.targetAlpha[RenderGame.A_GUI] = 1;
		} else {
			renderGame.targetAlpha[RenderGame.A_BUILD] = 1;
		}
		renderGame.buildingVanity(building);
		renderGame.tapCD = 0.2f;
	}

	public void dispose() {
		assets.loadShop(false);
		active = false;
	}

	/**
	 * Only items below VANITY_MADE with enough coins and a met level start placement. For example,
	 * item 12 costs 350 and needs level 3. With 400 coins at level 3 it becomes vanityToPlace and
	 * the shop closes.
	 */
	public void purchaseItem(int item) {
		if (renderGame.coins < VANITY_COST[item]) {
			System.out.println("l");
			assets.no_coinsS.play();
		}
		if (item < VANITY_MADE) {
			if (renderGame.coins >= VANITY_COST[item]) {
				if (renderGame.level >= UNLOCK_LEVEL[item]) {
					renderGame.placingVanity = true;
					renderGame.vanityToPlace = item;
					renderGame.placingTexture = assets.vanityR[item];
					close(true);
				}
			}
		}
	}

	public void load() {
		renderGame.targetAlpha[RenderGame.A_SHOP] = 1;
		renderGame.targetAlpha[RenderGame.A_GUI] = 0;
		shopPage = 0;
		assets.loadShop(true);
		active = true;
		// Clears crop placement so opening the shop does not leave a crop pending.
		renderGame.placingCrop = false;
	}

	/**
	 * The circles are tested in order and only the first hit acts, so one tap triggers one action.
	 */
	public void update(float delta) {
		boolean justTouched = renderGame.justTouched;
		float x = renderGame.x, y = renderGame.y;
		if (justTouched) {
			renderGame.showInterstitial();
			if (shopCloseCirc.contains(x, y)) {
				close(false);
			} else if (shopNextCirc.contains(x, y)) {
				shopPage++;
				// (52 - 1) / 4 is 12 by integer division, so pages run 0 to 12 and wrap in both
				// directions.
				if (shopPage > MathUtils.floor((VANITY_MADE - 1) / 4)) {
					shopPage = 0;
				}
			} else if (shopPrevCirc.contains(x, y)) {
				shopPage--;
				if (shopPage < 0) {
					shopPage = MathUtils.floor((VANITY_MADE - 1) / 4);
				}
			} else if (shop0Circ.contains(x, y)) {
				// Slot s on page p maps to item p * 4 + s; on page 12, slot 3 gives item 51, the
				// last one.
				purchaseItem(shopPage * 4 + 0);
			} else if (shop1Circ.contains(x, y)) {
				purchaseItem(shopPage * 4 + 1);
			} else if (shop2Circ.contains(x, y)) {
				purchaseItem(shopPage * 4 + 2);
			} else if (shop3Circ.contains(x, y)) {
				purchaseItem(shopPage * 4 + 3);
			}
		}
	}

	public void draw() {
		float alpha = renderGame.alpha[RenderGame.A_SHOP];
		batch.setColor(1, 1, 1, alpha);
		// At alpha 1 the panel sits at (60, 48) at full size. At alpha 0 it is at (260, 248) with
		// zero scale, so it grows in as the fade rises.
		batch.draw(assets.shopR, 260 - 200 * alpha, 248 - 200 * alpha, assets.w(assets.shopR) / 2, assets.h(assets.shopR) / 2, assets.w(assets.shopR), assets.h(assets.shopR), alpha,
				alpha, 0);
		// Text and items appear only when the fade has reached exactly 1.
		if (renderGame.alpha[RenderGame.A_SHOP] == 1) {
			assets.font.getData().setScale(1);
			assets.font.setColor(1, 1, 1, 1);
			assets.font.draw(batch, Integer.toString(shopPage + 1), 0, 138, 800, Align.center, true);
			for (int i = 0; i < 4; i++) {
				int j = i + shopPage * 4;
				if (j > VANITY_MADE - 1) {
					break;
				}
				drawVanity(j, i);
				drawItemLocked(j, i);
				// Items 47 and above get the new badge.
				if (j > 46) {
					batch.draw(assets.shopNewR, i * 129 + 165, 275, assets.w(assets.shopNewR) * 0.8f, assets.h(assets.shopNewR) * 0.8f);
				}
				// Coin
				batch.draw(assets.coinR[0], i * 129 + 265, 145, assets.w(assets.coinR[0]) * 0.7f, assets.h(assets.coinR[0]) * 0.7f);
				assets.font.getData().setScale(0.65f);
				assets.font.draw(batch, Integer.toString(VANITY_COST[j]), i * 128 + 181, 191, 100, Align.center, true);
			}
		}
		batch.setColor(1, 1, 1, 1);
	}

	private void drawItemLocked(int j, int i) {
		if (renderGame.level < UNLOCK_LEVEL[j]) {
			batch.draw(assets.shopLockedR, i * 129 + 180, 206, assets.w(assets.shopLockedR), assets.h(assets.shopLockedR));
			batch.draw(assets.expLevelR, i * 129 + 245, 265, assets.w(assets.expLevelR) * 0.7f, assets.h(assets.expLevelR) * 0.7f);
			assets.font.getData().setScale(0.7f);
			assets.font.draw(batch, Integer.toString(UNLOCK_LEVEL[j] + 1), i * 128 + 220, 306, 100, Align.center, true);
			assets.font.setColor(1, 1, 1, 1);
			batch.setColor(1, 1, 1, 1);
		}
	}

	/**
	 * The sprite is fitted into a 90 by 90 box with its aspect kept, using the smaller of the two
	 * ratios. A 180 by 60 sprite gets scale 0.5 and is drawn 90 by 30, centred at (i * 129 + 230,
	 * 255).
	 */
	private void drawVanity(int j, int i) {
		float limit = 90;
		float scale = 1;
		if (assets.w(assets.vanityR[j]) > limit) {
			scale *= limit / assets.w(assets.vanityR[j]);
		}
		float tmpScale = 1;
		if (assets.h(assets.vanityR[j]) > limit) {
			tmpScale *= limit / assets.h(assets.vanityR[j]);
		}
		if (tmpScale < scale) {
			scale = tmpScale;
		}
		batch.draw(assets.vanityR[j], i * 129 + 230 - assets.w(assets.vanityR[j]) * scale / 2, 255 - assets.h(assets.vanityR[j]) * scale / 2, assets.w(assets.vanityR[j])
				* scale, assets.h(assets.vanityR[j]) * scale);
		drawVanityExtras(j);
	}

	/**
	 * Item 47 always falls in slot 3 of page 11, so its chicken overlay uses fixed coordinates
	 * near that slot.
	 */
	private void drawVanityExtras(int item) {
		switch (item) {
		case 47:
			batch.draw(assets.chickenR, 602, 242, assets.w(assets.chickenR), assets.h(assets.chickenR));
		}
	}

}
