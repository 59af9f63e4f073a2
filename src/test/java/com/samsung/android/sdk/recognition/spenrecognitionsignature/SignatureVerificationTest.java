/*
 * Trains a signature model from zigzag strokes, writes it to a string and reads it back, then
 * checks that a verifier built on the loaded model accepts a similar zigzag and rejects a circle.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignatureVerificationTest {

    @Test
    public void modelTrainedFromThreeSignaturesAcceptsALikeOneAndRejectsAnUnlikeOne() {
        Trainer trainer = new Trainer();
        // Four points are too few for the trainer to take a signature.
        assertEquals(Trainer$EResult.ERR_NOT_ENOUGH_POINTS_IN_SIGNATURE, trainer.addSignature(zigzag(0, 4)));
        for (int i = 0; i < Trainer.MIN_SIGNATURES_AMOUNT; i++) {
            // Training zigzags have 20 points each, their peaks raised by 0, 4, 8 and so on.
            assertEquals(Trainer$EResult.RES_OK, trainer.addSignature(zigzag(i * 4, 20)));
        }
        UserModelStringWriter writer = new UserModelStringWriter();
        assertTrue(trainer.trainModel().writeModel(writer));

        Verifier verifier = new Verifier(UserModel.readModel(new UserModelStringReader(writer.getString())));
        // Raise 6 lies between the trained raises 4 and 8.
        assertTrue(verifier.isAuthentic(zigzag(6, 20)));
        assertFalse(verifier.isAuthentic(circle()));
    }

    /** Zigzag of the given number of points, its peaks raised by the given amount. */
    private static Signature zigzag(float raise, int points) {
        Stroke stroke = new Stroke();
        for (int i = 0; i < points; i++) {
            // x and time both advance 10 per point, and y alternates between 0 and 60 plus raise.
            stroke.add(new TouchPoint(i * 10, i % 2 == 0 ? 0 : 60 + raise, i * 10.0));
        }
        Signature signature = new Signature();
        signature.add(stroke);
        return signature;
    }

    private static Signature circle() {
        Stroke stroke = new Stroke();
        for (int i = 0; i < 20; i++) {
            // Radius 90 about (100, 100), 0.33 rad per point, so 20 points span about 6.27 rad,
            // nearly one full turn.
            stroke.add(new TouchPoint((float) (100 + 90 * Math.cos(i * 0.33)), (float) (100 + 90 * Math.sin(i * 0.33)), i * 10.0));
        }
        Signature signature = new Signature();
        signature.add(stroke);
        return signature;
    }
}
