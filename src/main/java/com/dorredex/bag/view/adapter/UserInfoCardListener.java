/*
 * Links the user info card's callback to its HonorCardAdapter; adds no methods.
 */
package com.dorredex.bag.view.adapter;

class UserInfoCardListener implements HonorListener {

    final HonorCardAdapter owner;

    UserInfoCardListener(HonorCardAdapter owner) {
        this.owner = owner;
    }

}
