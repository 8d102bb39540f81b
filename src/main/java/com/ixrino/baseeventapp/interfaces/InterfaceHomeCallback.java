/*
 * Click callbacks for the home screen's entries, one per destination plus sign out.
 */
package com.ixrino.baseeventapp.interfaces;

public interface InterfaceHomeCallback {

    void ihcOnClickHome();

    void ihcOnClickAgenda();

    void ihcOnClickSpeakers();

    void ihcOnClickMessages();

    void ihcOnClickLocalInfo();

    void ihcOnClickQRScanner();

    void ihcOnClickSignOut();
}
