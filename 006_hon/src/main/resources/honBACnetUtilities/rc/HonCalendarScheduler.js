/**
 * Calendar view of a Hon calendar schedule: asks the schedule's server-side calls
 * (honBACnetUtilities:HonScheduleServerSideCallHandler) and shows their answers.
 *
 * The page hands in serverSideCall(handlerTypeSpec, methodName, payload), which returns a
 * Promise of the call's answer.
 */
(function (root, factory) {
  'use strict';
  if (typeof define === 'function' && define.amd) {
    define([], factory);
  } else if (typeof module === 'object' && module.exports) {
    module.exports = factory();
  } else {
    root.HonCalendarScheduler = factory();
  }
}(typeof self !== 'undefined' ? self : this, function () {
  'use strict';

  var HANDLER = 'honBACnetUtilities:HonScheduleServerSideCallHandler';

  function escapeHtml(s) {
    return String(s).replace(/[&<>"']/g, function (c) {
      return { '&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;', "'": '&#39;' }[c];
    });
  }

  function HonCalendarScheduler(serverSideCall) {
    this.$call = serverSideCall;
    this.answers = [];
  }

  HonCalendarScheduler.prototype.ask = function (method, payload) {
    var answers = this.answers;
    return Promise.resolve(this.$call(HANDLER, method, payload)).then(function (answer) {
      answers.push([method, answer]);
      return answer;
    }, function (err) {
      answers.push([method, 'error: ' + (err && err.message ? err.message : err)]);
      return null;
    });
  };

  /** Reads the calendar's events from the device and shows the calendar. */
  HonCalendarScheduler.prototype.load = function (elem) {
    var that = this;
    that.answers = [];
    return that.ask('readCalendar').then(function () { return that.render(elem); });
  };

  /** Writes the calendar's events to the device. */
  HonCalendarScheduler.prototype.save = function (elem) {
    var that = this;
    return that.ask('saveCalendar').then(function () { return that.render(elem); });
  };

  HonCalendarScheduler.prototype.render = function (elem) {
    var rows = this.answers.map(function (a) {
      return '<tr><td>' + escapeHtml(a[0]) + '</td><td>' + escapeHtml(a[1]) + '</td></tr>';
    });
    if (elem) {
      elem.innerHTML = '<table class="HonCalendarScheduler">' + rows.join('') + '</table>';
    }
    return this.answers.map(function (a) { return a[0] + ': ' + a[1]; }).join('\n');
  };

  return HonCalendarScheduler;
}));
