/*
 * Shows a summary panel for the level selected in a LevelSet: its title, served count, high score,
 * a friend score with the friend's picture, and one of two overlapping buttons, either to invite
 * friends or to log in. The constructor builds the labels first, because the friend icon and both
 * buttons are placed relative to the friend-score value label. update() reads the selected level
 * from the parent LevelSet. It then uses the friend score and the login state to choose which of
 * the icon and the two buttons is shown. call() handles taps on those buttons on the UI thread of
 * the Activity given to setMainActivity, and does nothing until one is given.
 */
package com.melberen.pizza.game.graphic;

import android.app.Activity;
import android.content.Context;

import com.facebook.widget.WebDialog;
import com.melberen.christmaslegend.R;
import com.melberen.iappsociallibrary.logic.UserInfo;
import com.melberen.iappsociallibrary.utils.SocialLibraryNotInitException;
import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.game.logic.LevelSet;
import com.melberen.pizza.game.logic.LevelSetLevel;
import com.melberen.pizza.managers.SocialManagerWrapper;
import com.melberen.pizza.menu.PizzaButton;

import it.valdatra.restartengine.GeLabel;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeRay;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.figure.GeSquare;
import it.valdatra.restartengine.interfaces.GeCallable;
import it.valdatra.restartengine.interfaces.GeObjectChangesListener;

public class LevelSelectedGov extends GeSquare implements GeObjectChangesListener, GeCallable {

	private static final float friendIconSize = 0.175f;
	private static final float friendIconOffsetX = -0.2f;
	private static final float titlePosYPerc = 0.83f;
	private static final float titlePosYBottomPaddingPerc = 0.13f;
	private static final float labelPosYBottomPaddingPerc = 0.05f * 2f;
	private static final float titleFontSize = 0.0008181818f;
	private static final float labelFontSize = 0.00058181817f;
	private static final float inviteLabelSize = 0.00054545456f;
	private static final float btnInviteWidth = 0.5f;
	private static final float btnInviteHeight = 0.2f;
	private static final float btnInviteOffsetY = 0.025f;
	private GeLabel txtTitle;
	private GeLabel txtServed;
	private GeLabel txtHScore;
	private GeLabel txtHScore2;
	private GeLabel txtFScore;
	private GeLabel txtFScore2;
	private GeSquare friendIcon;
	private PizzaButton inviteFriends;
	private PizzaButton loginFB;
	/**
	 * Kept so addInviteFriends can centre the buttons horizontally.
	 */
	private float width;
	private Context context;
	/**
	 * Null until setMainActivity is called; call() ignores taps while it is null, and
	 * showLoginButton reads it directly.
	 */
	private Activity mainActivity;
	
	
	/**
	 * The square is created at the origin and moved to posx, posy only after its children are
	 * added; the final update() fills the texts for any level that is already selected.
	 */
	public LevelSelectedGov(GeView geview, LevelSet parent, float posx, float posy, float width, float height) {
		super(geview, parent, 0f, 0f, width, height);
		this.width = width;
		this.context = geview.getContext();
		
		setColor(GraphicConstants.transparent);
		
		// Order matters: addFriendIcon and addInviteFriends both read txtFScore2's position, which
		// only addLabels sets.
		addLabels(width, height);
		addFriendIcon();
		addInviteFriends();
		
		setPositionX(posx);
		setPositionY(posy);
		
		update();
	}
	
	private void addInviteFriends() {
		//invite friends button
		float[] pos = {0,0,0};
		GeLabel txtInviteFriends = new GeLabel(context.getString(R.string.level_set_summary_invite_friends_btn), pos, GraphicConstants.white);
		txtInviteFriends.setScale(inviteLabelSize);
		
		// Centred horizontally, so with width 1.0 the button spans 0.25 to 0.75; its y is 0.125
		// below the friend-score value label (padding 0.1 plus offset 0.025).
		inviteFriends = new PizzaButton(this, this, (width - btnInviteWidth)/2f, 
				txtFScore2.getPosition()[1] - labelPosYBottomPaddingPerc - btnInviteOffsetY,
				btnInviteWidth, btnInviteHeight);
		GeSquare btnInviteGov = inviteFriends.getBtnGov();
		btnInviteGov.setColor(GraphicConstants.white);
		btnInviteGov.addLabel(txtInviteFriends);
		btnInviteGov.setTextureResource(context, R.drawable.button_fb_invite);
		btnInviteGov.setPositionZ(0.2f);
		
		GeLabel txtLoginFB = new GeLabel(context.getString(R.string.login_fb), pos, GraphicConstants.white);
		txtLoginFB.setScale(inviteLabelSize);
		
		// Same rectangle as inviteFriends; each branch of update() leaves at most one of the two
		// visible.
		loginFB = new PizzaButton(this, this, (width - btnInviteWidth)/2f, 
				txtFScore2.getPosition()[1] - labelPosYBottomPaddingPerc - btnInviteOffsetY,
				btnInviteWidth, btnInviteHeight);
		GeSquare btnLoginGov = loginFB.getBtnGov();
		btnLoginGov.setColor(GraphicConstants.white);
		btnLoginGov.addLabel(txtLoginFB);
		btnLoginGov.setTextureResource(context, R.drawable.button_fb);
		btnLoginGov.setPositionZ(0.2f);
	}

	private void addFriendIcon() {
		// A 2:3 icon, about 0.117 wide by 0.175 high, placed 0.2 left of the friend-score value
		// and lowered by half its height, 0.0875, from that label's y.
		friendIcon = new GeSquare(this, 0f, 0f, friendIconSize * (2f/3f), friendIconSize);
		friendIcon.setColor(GraphicConstants.white);
		friendIcon.setPositionX(txtFScore2.getPosition()[0] + friendIconOffsetX);
		friendIcon.setPositionY(txtFScore2.getPosition()[1] - friendIconSize/2f);
	}

	private void addLabels(float width, float height) {
		// yPos walks down in fractions of the height: title 0.83, served 0.60 (0.13 title gap plus
		// 0.1), high-score caption 0.50, its value 0.40, friends caption 0.30, friends value 0.20.
		float yPos = titlePosYPerc;
		float offset;
		// The value labels start blank; update() fills them once a level is selected.
		String empty = new String();
		//title
		txtTitle = createLabel(empty, width/2f, height * yPos, GraphicConstants.transparent, titleFontSize);
		addLabel(txtTitle);
		offset = titlePosYBottomPaddingPerc;
		
		//served
		yPos = yPos - offset - labelPosYBottomPaddingPerc;
		txtServed = createLabel(empty, width/2f, height * yPos, GraphicConstants.transparent, labelFontSize);
		addLabel(txtServed);
		offset = labelPosYBottomPaddingPerc;
		
		//HSCORE
		yPos-=offset;
		txtHScore = createLabel(context.getString(R.string.level_set_summary_high_score), width/2f, height * yPos, GraphicConstants.transparent, labelFontSize);
		addLabel(txtHScore);
		offset = labelPosYBottomPaddingPerc;
		
		//HSCORE2
		yPos-=offset;
		txtHScore2 = createLabel(empty, width/2f, height * yPos, GraphicConstants.transparent, labelFontSize);
		addLabel(txtHScore2);
		offset = labelPosYBottomPaddingPerc;
		
		//FSCORE
		yPos-=offset;
		txtFScore = createLabel(context.getString(R.string.level_set_summary_friends_score), width/2f, height * yPos, GraphicConstants.transparent, labelFontSize);
		addLabel(txtFScore);
		offset = labelPosYBottomPaddingPerc;
		
		//FSCORE2
		yPos-=offset;
		// Unlike the centred labels, the friend score sits at two thirds of the width, which
		// leaves room for friendIcon to its left.
		txtFScore2 = createLabel(empty, width*2f/3f, height * yPos, GraphicConstants.transparent, labelFontSize);
		addLabel(txtFScore2);
	}
	
	/**
	 * Builds a label at (posx, posy, 0) with the given colour and scale; offsetCX goes to
	 * setCenterOffsetX, and the shorter overload passes 0.
	 */
	private GeLabel createLabel(String txt, float posx, float posy, float[] color, float scale, float offsetCX){
		float[] position = { posx, posy, 0f }; 
		GeLabel ret = new GeLabel(txt, position, color);
		ret.setScale(scale);
		ret.setCenterOffsetX(offsetCX);
		return ret;
	}
	
	private GeLabel createLabel(String txt, float posx, float posy, float[] color, float scale){
		return createLabel(txt, posx, posy, color, scale, 0f);
	}
	
	/**
	 * Puts back the login texture and text that call() replaced with the logging-in state, and
	 * re-enables the button; visibility is left as it was.
	 */
	public void showLoginButton()
	{
		loginFB.getBtnGov().setTextureResource(mainActivity.getApplicationContext(), R.drawable.button_fb);
		loginFB.getBtnGov().getLabels().get(0).setText(mainActivity.getString(R.string.login_fb));
		loginFB.setEnable(true);
	}
	
	/**
	 * Hides and disables login, then shows and enables invite, without re-running update().
	 */
	public void showInviteFriendsButton()
	{
		loginFB.setEnable(false);
		loginFB.getBtnGov().setVisible(false);
		
		inviteFriends.setEnable(true);
		inviteFriends.getBtnGov().setVisible(true);
	}

	@Override
	public void update() {
		LevelSet ls = (LevelSet) getParent();
		LevelSetLevel lsl = ls.getSelectedLevel();
		
		if (lsl != null){
			// Every label is set to light gray first; the title and the two value labels then get
			// their own colours below.
			for (GeLabel lbl : this.getLabels())
				lbl.setColor(GraphicConstants.lightgray);
			txtHScore2.setColor(GraphicConstants.purple);
			
			txtTitle.setColor(GraphicConstants.white);
			// For a level numbered 12, this gives the prefix string, a space, then 12.
			txtTitle.setText(context.getString(R.string.level_set_summary_title_prefix) + " " + lsl.getNumber());
			txtServed.setText(context.getString(R.string.level_set_summary_served) + " " + lsl.getServed());
			txtHScore2.setText(String.valueOf(lsl.getHscore()));
			
			// A friend score above zero shows the friend's bitmap and hides both buttons; zero or
			// below falls through to the login check.
			if (lsl.getFriendScore() > 0){
				//we have the fb image
				txtFScore2.setColor(GraphicConstants.purple);
				friendIcon.setVisible(true);
				friendIcon.setTextureBitmap(context, lsl.getImageBitmap());
				inviteFriends.setEnable(false);
				inviteFriends.getGovList().get(0).setVisible(false);
				
				loginFB.setEnable(false);
				loginFB.getGovList().get(0).setVisible(false);
				
				txtFScore2.setText(String.valueOf(lsl.getFriendScore()));
			}
			else{
				//we don't have the fb image
				txtFScore2.setColor(GraphicConstants.transparent);
				friendIcon.setVisible(false);
				inviteFriends.setEnable(true);
				inviteFriends.getGovList().get(0).setVisible(true);
				// If the social library is not initialised, invite cannot work and is hidden; the
				// login button keeps its previous state.
				try{
					UserInfo userinfo = SocialManagerWrapper.getInstance().getSocialManager().getUserInfo(false);
	
					
					// A null UserInfo is treated the same as a logged-out user.
					if (userinfo != null && userinfo.isLoggedIn()){
						txtFScore2.setColor(GraphicConstants.black);
						
						inviteFriends.getGovList().get(0).setVisible(true);
						inviteFriends.setEnable(true);
						loginFB.setEnable(false);
						loginFB.getGovList().get(0).setVisible(false);
					}
					else{
						txtFScore2.setColor(GraphicConstants.transparent);
						
						inviteFriends.getGovList().get(0).setVisible(false);
						inviteFriends.setEnable(false);
						loginFB.setEnable(true);
						loginFB.getGovList().get(0).setVisible(true);
					}
				}catch(SocialLibraryNotInitException e){
					inviteFriends.setEnable(false);
					inviteFriends.getGovList().get(0).setVisible(false);
				}
			}
				
		}
			
	}

	@Override
	public void call(GeObjectView gov) {
		if (mainActivity != null){
			
			// Buttons are matched by identity: the tapped view's parent must be the PizzaButton
			// instance itself, and taps on anything else are ignored.
			if (gov.getParent() == inviteFriends)
			{
				//SEND Invite
				mainActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The dialog is built and shown on the Activity's UI thread; if the social
						// library is not initialised, or inviteFriends returns null, nothing is
						// shown.
						try{
							String message = mainActivity.getString(R.string.invite_message);
							WebDialog inviteFriendsDialog = SocialManagerWrapper.getInstance().getSocialManager().inviteFriends(message);
							if (inviteFriendsDialog!=null)
								inviteFriendsDialog.show();
						}catch(SocialLibraryNotInitException e)
						{
						}
					}
					
				});

			}else if (gov.getParent() == loginFB)
			{
				//login FB
				mainActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The button switches to the disabled texture and the logging-in text, and
						// is disabled, before login() starts, so another tap cannot start a second
						// login; if the library is not initialised, showLoginButton restores it.
						try{
							loginFB.getBtnGov().setTextureResource(mainActivity.getApplicationContext(), R.drawable.button_disabled);
							loginFB.getBtnGov().getLabels().get(0).setText(mainActivity.getString(R.string.fb_logging_in));
							loginFB.setEnable(false);			
							SocialManagerWrapper.getInstance().getSocialManager().login();
						}catch(SocialLibraryNotInitException e)
						{
							showLoginButton();
						}
					}
				});

			}
		}
		
	}
	
	public void setMainActivity(Activity mainActivity)
	{
		this.mainActivity = mainActivity;
	}

	/**
	 * Returns false for every ray and point, so the panel square itself never reports a hit.
	 */
	@Override
	public boolean isPointBelongToUs(GeRay fromCameraToPoint, float x, float y) {
		return false;
	}

}
