/*
 * An empty package-private class with only a no-argument constructor.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

class EmptyStub
{

    EmptyStub()
    {
    }
}
