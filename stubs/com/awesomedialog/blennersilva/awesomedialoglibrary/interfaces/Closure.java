// Stand-in for AwesomeDialog's button callback (AwesomeDialog is served by no registry here).
package com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces;

public interface Closure {
    void exec();
}
