/*
 * Callback given to Communicator.confirm, with one method for each answer.
 */
package com.telrovan.mazraa;

public interface ConfirmInterface {

    public void yes();

    public void no();
}
