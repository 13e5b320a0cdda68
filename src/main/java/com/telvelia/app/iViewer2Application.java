package com.telvelia.app;

/** The manifest's application. */
public class iViewer2Application extends TELVELIAApplication {
}
